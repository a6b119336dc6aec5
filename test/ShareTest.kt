/*
 * Tests the clipboard-backed Share object, both alone and through ShareButton, ShareSheet,
 * rememberShareLauncher and ShareSheetButtonLabel. Each share writes to the real system clipboard,
 * and clip reads it back, so the tests share that clipboard with the desktop and with each other.
 * The tests also pin the sheet's preview texts and the order in which the sheet reports a result
 * and then dismisses.
 */
package com.sollaria.kmptoolkit.share.compose

import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.ui.test.assertLeftPositionInRootIsEqualTo
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.unit.dp
import com.sollaria.kmptoolkit.share.ExperimentalShareApi
import com.sollaria.kmptoolkit.share.Share
import com.sollaria.kmptoolkit.share.ShareOptions
import com.sollaria.kmptoolkit.share.SharePayload
import com.sollaria.kmptoolkit.share.ShareResult
import java.awt.Toolkit
import java.awt.datatransfer.DataFlavor
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test

@OptIn(ExperimentalShareApi::class, ExperimentalMaterial3Api::class)
class ShareTest {
    @get:Rule val rule = createComposeRule()

    /**
     * Reads plain text unless another flavor is given. getData throws UnsupportedFlavorException
     * when the last share put nothing of that flavor.
     */
    private fun clip(flavor: DataFlavor = DataFlavor.stringFlavor) = Toolkit.getDefaultToolkit().systemClipboard.getData(flavor)

    /**
     * The button is found by its "Share" content description. The result comes back through the
     * callback, so the test waits for it instead of reading it as soon as the click returns.
     */
    @Test fun shareButtonSharesItsPayloadAndReports() {
        var result: ShareResult? = null
        rule.setContent { ShareButton(SharePayload.Text("hello"), onResult = { result = it }) }
        rule.onNodeWithContentDescription("Share").performClick()
        rule.waitUntil { result != null }
        assertEquals(ShareResult.Success, result)
        assertEquals("hello", clip())
    }

    @Test fun shareSheetPreviewsThenSharesReportsAndDismisses() {
        // 100 characters is longer than the 80 the preview keeps, so the preview shows the first
        // 80 followed by an ellipsis.
        val text = "x".repeat(100)
        val events = mutableListOf<Any>()
        rule.setContent { ShareSheet(SharePayload.Text(text), onDismiss = { events += "dismissed" }, onResult = { events += it }) }
        rule.onNodeWithText("Text: ${text.take(80)}…").assertExists()
        rule.onNode(hasText("Share") and hasClickAction()).performClick()
        rule.waitUntil { events.size == 2 }
        // The order matters: the result must be reported before the sheet asks to be dismissed.
        assertEquals(listOf(ShareResult.Success, "dismissed"), events)
        assertEquals(text, clip())
    }

    /**
     * Exactly 80 characters is shown whole, with no ellipsis. The image previews show the byte
     * count, the MIME type and, only when given, the filename. The three bytes are not a picture,
     * yet the sheets still render, because only sharing decodes the bytes.
     */
    @Test fun shareSheetPreviewCutsOnlyLongTextAndNamesImageFile() {
        rule.setContent {
            ShareSheet(SharePayload.Text("y".repeat(80)), onDismiss = {})
            ShareSheet(SharePayload.Image(ByteArray(3), "image/png"), onDismiss = {})
            ShareSheet(SharePayload.Image(ByteArray(3), "image/png", "a.png"), onDismiss = {})
        }
        rule.onNodeWithText("Text: ${"y".repeat(80)}").assertExists()
        rule.onNodeWithText("Image (3 bytes, image/png)").assertExists()
        rule.onNodeWithText("Image (3 bytes, image/png, a.png)").assertExists()
    }

    /**
     * Uses one item of each kind. Text and URL are joined with a newline in list order, as
     * Share.add collects them. The file list holds the temp file, and the image flavor holds the
     * decoded 2×2 PNG.
     */
    @Test fun launcherSharesEveryItemOfMulti() {
        lateinit var share: Share
        rule.setContent { share = rememberShareLauncher() }
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "png", it) }
        val file = File.createTempFile("share", ".txt")
        val payload = SharePayload.Multi(listOf(SharePayload.Text("hi"), SharePayload.Url("https://example.org"),
            SharePayload.Image(png.toByteArray(), "image/png"), SharePayload.File(file.toURI().toString(), "text/plain")))
        // runBlocking is needed because share is a suspend function and the test body is not.
        assertEquals(ShareResult.Success, runBlocking { share.share(payload, ShareOptions()) })
        assertEquals("hi\nhttps://example.org", clip())
        assertEquals(listOf(file), clip(DataFlavor.javaFileListFlavor))
        assertEquals(2, (clip(DataFlavor.imageFlavor) as BufferedImage).width)
    }

    /**
     * No composition is needed here. ImageIO.read cannot decode three zero bytes and returns null,
     * so Share throws IllegalArgumentException and turns it into a Failure.
     */
    @Test fun shareFailsWithItsCauseWhenImageBytesAreNoPicture() {
        val result = runBlocking { Share.share(SharePayload.Image(ByteArray(3), "image/png"), ShareOptions()) }
        assertTrue((result as ShareResult.Failure).cause is IllegalArgumentException)
    }

    @Test fun buttonLabelShowsTextBesideIcon() {
        rule.setContent { Button({}) { ShareSheetButtonLabel() } }
        // The label text begins with two spaces. The clickable Button node merges its children, so
        // the search finds it by that merged text.
        rule.onNode(hasText("  Share") and hasClickAction()).assertExists()
        // The text starts after the button's 24.dp padding and the 24.dp icon.
        rule.onNodeWithText("  Share", useUnmergedTree = true).assertLeftPositionInRootIsEqualTo(48.dp)
    }
}
