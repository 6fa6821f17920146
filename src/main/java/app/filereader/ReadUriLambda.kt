/*
 * Two method-channel handlers parse a URI string and run UriStreamReader on the IO dispatcher.
 * They differ only in the mode number they pass and in how failures reach Flutter. Each ignores
 * the coroutine scope it is invoked with.
 */
package app.filereader

import android.net.Uri
import io.flutter.plugin.common.MethodChannel.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReadUriLambda(
  private val uriString: String,
  private val result: Result,
  private val plugin: MediaSaverPlugin,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) = invoke()

  suspend operator fun invoke() {
    try {
      val uri = Uri.parse(uriString)
      val accessible = withContext(Dispatchers.IO) {
        UriStreamReader(plugin, uri, null, 0).invoke(this, null)
      }
      result.success(accessible)
    } catch (e: Exception) {
      // Any exception is reported as a plain false rather than an error.
      result.success(false)
    }
  }
}

class ReadUriBytesLambda(
  private val uriString: String,
  private val result: Result,
  private val plugin: MediaSaverPlugin,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) = invoke()

  suspend operator fun invoke() {
    try {
      val uri = Uri.parse(uriString)
      val bytes = withContext(Dispatchers.IO) {
        UriStreamReader(plugin, uri, null, 1).invoke(this, null)
      }
      result.success(bytes)
    } catch (e: Exception) {
      // Unlike the check above, failures here reach Flutter as a channel error with code
      // READ_ERROR and the exception message.
      result.error("READ_ERROR", e.message, null)
    }
  }
}
