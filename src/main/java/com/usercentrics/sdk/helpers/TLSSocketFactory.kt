/*
 * Wraps the platform's TLS socket factory so that every socket it creates has TLS 1.1 and 1.2
 * enabled. The cipher suite lists come straight from the delegate. Each createSocket overload
 * creates the socket through the delegate and then passes it through enable.
 */
package com.usercentrics.sdk.helpers

import java.net.InetAddress
import java.net.Socket
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

/** The default SSL socket factory with TLS 1.1 and 1.2 switched on, which devices before API 21 leave off. */
class TLSSocketFactory : SSLSocketFactory() {
    /**
     * init with three nulls uses the default key managers, trust managers and random source.
     */
    private val delegate: SSLSocketFactory = SSLContext.getInstance("TLS").apply { init(null, null, null) }.socketFactory

    override fun getDefaultCipherSuites(): Array<String> = delegate.defaultCipherSuites
    override fun getSupportedCipherSuites(): Array<String> = delegate.supportedCipherSuites
    override fun createSocket(s: Socket?, host: String?, port: Int, autoClose: Boolean) = enable(delegate.createSocket(s, host, port, autoClose))
    override fun createSocket(host: String?, port: Int) = enable(delegate.createSocket(host, port))
    override fun createSocket(host: String?, port: Int, localHost: InetAddress?, localPort: Int) = enable(delegate.createSocket(host, port, localHost, localPort))
    override fun createSocket(host: InetAddress?, port: Int) = enable(delegate.createSocket(host, port))
    override fun createSocket(address: InetAddress?, port: Int, localAddress: InetAddress?, localPort: Int) = enable(delegate.createSocket(address, port, localAddress, localPort))

    private fun enable(socket: Socket): Socket {
        (socket as? SSLSocket)?.enabledProtocols = arrayOf("TLSv1.1", "TLSv1.2")
        return socket
    }
}
