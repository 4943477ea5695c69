/*
 * Reads the consent-data JSON fixture, decodes its first settings entry and its services list, and
 * checks what the settings-mapping functions build from them. Two tests run the same path,
 * removeDeactivatedServices and then mapSettings, and check categories, consent defaults and UI
 * texts, or which services are dropped. A third test checks that createServicesJsonHash ignores
 * list order but not versions. JUnit 4 makes a new instance for each test method, so every test
 * reads the fixture again and starts from unchanged settings.
 */
package com.usercentrics.sdk

import com.usercentrics.sdk.services.settings.LegacyHashService
import com.usercentrics.sdk.services.settings.LegacySettings
import com.usercentrics.sdk.services.settings.ServiceHashArrayObject
import com.usercentrics.sdk.services.settings.createServicesJsonHash
import com.usercentrics.sdk.services.settings.mapServicesHashArray
import com.usercentrics.sdk.services.settings.mapSettings
import com.usercentrics.sdk.services.settings.removeDeactivatedServices
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File

/** The settings the consent server ships, as the SDK reads them and turns them into its settings. */
class SettingsParsingTest {
    /**
     * Without ignoreUnknownKeys, a fixture field that the serializable classes do not declare
     * would make decoding throw.
     */
    private val json = Json { ignoreUnknownKeys = true }
    /**
     * The path is relative to the working directory. getValue throws if the fixture lacks a key.
     */
    private val data = json.parseToJsonElement(File("stubs/backend/consent/consent-data.json").readText()).jsonObject
    /**
     * Only the first element of the settings array is decoded.
     */
    private val legacy = json.decodeFromJsonElement(LegacySettings.serializer(), data.getValue("settings").jsonArray[0])
    private val services = json.decodeFromJsonElement(ListSerializer(LegacyHashService.serializer()), data.getValue("services"))

    @Test
    fun settingsMapToCategoriesWithServicesAndGdprUi() {
        val settings = mapSettings(removeDeactivatedServices(legacy), services, null)

        // The later lookups by index 0 and 3 rely on this order.
        assertEquals(listOf("essential", "functional", "statistics", "marketing"), settings.categories.map { it.slug })
        // single() fails the test unless the essential category holds exactly one service.
        val essential = settings.categories[0].services.single()
        assertTrue(essential.isEssential && essential.consent.status)
        val adjust = settings.categories[3].services.first { it.id == "adjust" }
        assertTrue(!adjust.isEssential && !adjust.consent.status)
        // A single string where a list is expected reads as a one-element list.
        assertEquals(listOf("SDK"), adjust.technologiesUsed)
        assertEquals("Alle akzeptieren", settings.ui!!.buttons.acceptAll.label)
        assertTrue(settings.ui!!.buttons.denyAll.isEnabled)
        assertNull(settings.tcfui)
        assertEquals(listOf(0), settings.showFirstLayerOnVersionChange)
    }

    @Test
    fun deactivatedOrUndescribedServicesAreLeftOut() {
        // Changing a template here does not reach other tests, because each test builds its own
        // legacy.
        legacy.consentTemplates[1].isDeactivated = true
        // The services entry of adex is also removed, so adex has a template but no description.
        val settings = mapSettings(removeDeactivatedServices(legacy), services.filter { it.templateId != "adex" }, null)
        val ids = settings.categories.flatMap { it.services }.map { it.id }
        assertTrue("firebase" !in ids && "adex" !in ids && "adjust" in ids)
        // The hash array counts exactly one entry more than the mapped services, since adex drops
        // only out of the mapping.
        assertEquals(ids.size, mapServicesHashArray(removeDeactivatedServices(legacy)).size - 1)
    }

    @Test
    fun servicesFileNameDependsOnTheSetNotItsOrder() {
        val a = ServiceHashArrayObject("adjust", "de", "1.0.0")
        val b = ServiceHashArrayObject("adex", "de", "1.0.0")
        // Swapping the two entries must give the same hash.
        assertEquals(createServicesJsonHash(listOf(a, b)), createServicesJsonHash(listOf(b, a)))
        assertTrue(createServicesJsonHash(listOf(a)) != createServicesJsonHash(listOf(a.copy(version = "1.0.1"))))
    }
}
