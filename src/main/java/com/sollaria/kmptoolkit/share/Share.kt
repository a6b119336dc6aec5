package com.sollaria.kmptoolkit.share

import java.awt.Image
import java.awt.Toolkit
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.Transferable
import java.awt.datatransfer.UnsupportedFlavorException
import java.io.ByteArrayInputStream
import java.net.URI
import javax.imageio.ImageIO

/** Marks the share API, whose shape may still change. */
@RequiresOptIn(message = "The share API is experimental.")
@Retention(AnnotationRetention.BINARY)
annotation class ExperimentalShareApi

/** What to share. */
sealed interface SharePayload {
    data class Text(val content: String) : SharePayload
    data class Url(val href: String) : SharePayload
    /**
     * This is a plain class, not a data class, so two Image payloads are equal only if they are
     * the same instance.
     */
    class Image(val bytes: ByteArray, val mimeType: String, val filename: String? = null) : SharePayload
    data class File(val uri: String, val mimeType: String) : SharePayload
    data class Multi(val items: List<SharePayload>) : SharePayload
}

/** Customizations for the platform share UI; the clipboard has none. */
class ShareOptions

/** The outcome of a share. */
sealed interface ShareResult {
    data object Success : ShareResult
    data class Failure(val cause: Throwable) : ShareResult
}

/**
 * Shares through the desktop's system clipboard: text and URLs as plain text, images as pictures,
 * files as a file list; a [SharePayload.Multi] puts all of its items there at once.
 */
@ExperimentalShareApi
object Share {
    /**
     * Every Exception is returned as Failure instead of being thrown. This covers undecodable
     * image bytes, a URI that is not a file URI, and an unavailable clipboard.
     */
    suspend fun share(payload: SharePayload, options: ShareOptions): ShareResult = try {
        val lines = mutableListOf<String>()
        val files = mutableListOf<java.io.File>()
        var image: Image? = null
        // Multi items are flattened recursively, so nested Multi payloads work. Text and URLs keep
        // their order. A later Image replaces an earlier one, so at most one picture is offered.
        fun add(item: SharePayload) {
            when (item) {
                is SharePayload.Text -> lines += item.content
                is SharePayload.Url -> lines += item.href
                is SharePayload.Image -> image = ImageIO.read(ByteArrayInputStream(item.bytes))
                    ?: throw IllegalArgumentException("Not a picture: ${item.mimeType}")
                is SharePayload.File -> files += java.io.File(URI(item.uri))
                is SharePayload.Multi -> item.items.forEach(::add)
            }
        }
        // Every item is read before the clipboard is touched, so a bad item leaves the clipboard
        // unchanged.
        add(payload)
        // Only flavors that have content are offered. An empty Multi sets a transferable with no
        // flavors and still returns Success.
        val data = buildMap<DataFlavor, Any> {
            if (lines.isNotEmpty()) put(DataFlavor.stringFlavor, lines.joinToString("\n"))
            if (files.isNotEmpty()) put(DataFlavor.javaFileListFlavor, files)
            image?.let { put(DataFlavor.imageFlavor, it) }
        }
        // With a null owner, no callback runs when another program replaces the clipboard
        // contents.
        Toolkit.getDefaultToolkit().systemClipboard.setContents(object : Transferable {
            override fun getTransferDataFlavors() = data.keys.toTypedArray()
            override fun isDataFlavorSupported(flavor: DataFlavor) = flavor in data
            override fun getTransferData(flavor: DataFlavor) = data[flavor] ?: throw UnsupportedFlavorException(flavor)
        }, null)
        ShareResult.Success
    } catch (e: Exception) {
        ShareResult.Failure(e)
    }
}
