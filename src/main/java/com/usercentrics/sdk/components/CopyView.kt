/*
 * Shows one line of text beside a copy icon in a horizontal flexbox row. Tapping the icon puts the
 * TextView's current text on the system clipboard as plain text and shows a short toast tinted
 * with the theme's toast colour.
 */
package com.usercentrics.sdk.components

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayout
import com.google.android.flexbox.JustifyContent
import com.usercentrics.sdk.Theme
import com.usercentrics.sdk.utils.getIcon
import com.usercentrics.sdk.utils.getIntPixels

/**
 * topMargin is applied to the row as given, without passing through getIntPixels.
 */
class CopyView(
    private val context: Context,
    text: String,
    topMargin: Int = 0
) {
    val container = FlexboxLayout(context)

    init {
        val topLineLayout = FlexboxLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        topLineLayout.setMargins(0, topMargin, 0, 0)
        container.layoutParams = topLineLayout
        container.flexDirection = FlexDirection.ROW
        container.justifyContent = JustifyContent.SPACE_BETWEEN
        container.alignItems = AlignItems.CENTER

        // The width comes from getTextWidth, so the text never pushes the icon off the row.
        val textViewMargin = LinearLayout.LayoutParams(
            getTextWidth(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val textView =
            TextView(context)
        textView.layoutParams = textViewMargin
        textView.includeFontPadding = false
        textView.text = text
        textView.typeface = Theme.fontRegular
        textView.setTextColor(Theme.fontColorPalette.primary)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Theme.bodySize)
        // Together with maxLines 1 and horizontal scrolling, long text stays on one line and is
        // cut with an ellipsis at the end.
        textView.ellipsize = TextUtils.TruncateAt.END
        textView.maxLines = 1
        textView.setHorizontallyScrolling(true)

        val iconSize = getIntPixels(context, 18)
        val icon = getIcon(context, iconSize, "copy")
        icon.setOnClickListener {
            // When the clipboard service is unavailable, the copy is skipped but the toast is
            // still shown.
            val clipboard =
                context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
            val clip = ClipData.newPlainText("text", textView.text.toString())
            clipboard?.setPrimaryClip(clip)

            val toast = Toast.makeText(context, "Data pasted to Clipboard", Toast.LENGTH_SHORT)
            val toastView = toast.view
            // toast.view can be null, in which case the toast is shown with its default look.
            // Otherwise its background is tinted and its message text takes the palette's
            // background colour.
            if (toastView != null) {
                val toastBackground = toastView.background as Drawable
                val text = toast.view.findViewById(android.R.id.message) as TextView
                // BlendModeColorFilter exists only from Android Q; older versions use the
                // equivalent PorterDuff filter.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                    toastBackground.colorFilter = BlendModeColorFilter(Theme.colorPalette.toast, BlendMode.SRC_ATOP);
                } else {
                    toastBackground.colorFilter = PorterDuffColorFilter(Theme.colorPalette.toast, PorterDuff.Mode.SRC_ATOP);
                }
                text.setTextColor(Theme.colorPalette.background)
            }
            toast.show()
        }

        container.addView(textView)
        container.addView(icon)
    }

    /**
     * Screen width minus two 16-unit margins, the 18-unit icon and a 35-unit gap. When
     * getIntPixels doubles each amount on a 1080-pixel screen, this gives 1080 - 64 - 36 - 70 =
     * 910 pixels.
     */
    private fun getTextWidth(): Int {
        return context.resources.displayMetrics.widthPixels - getIntPixels(context, 16) * 2 - getIntPixels(context, 18) - getIntPixels(context, 35)
    }
}
