/*
 * Saves the given content through MediaSaver on the IO dispatcher and passes the map it returns
 * unchanged to the Flutter result. The scope given when invoked as a coroutine lambda is ignored,
 * so both entry points run the same body.
 */
package app.filereader

import io.flutter.plugin.common.MethodChannel.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ExportMapLambda(
  private val result: Result,
  private val plugin: MediaSaverPlugin,
  private val fileName: String,
  private val mimeType: String,
  private val relativePath: String,
  private val collection: String,
  private val content: java.io.Serializable,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) = invoke()

  suspend operator fun invoke() {
    try {
      val map = withContext(Dispatchers.IO) {
        // Raw bytes and a source path take separate save routes
        if (content is ByteArray) {
          MediaSaver(plugin, content, fileName, mimeType, relativePath, collection, null).invoke(this, null)
        } else {
          // Any Serializable that is not a ByteArray is cast to String. Any other type throws
          // ClassCastException, which the catch below turns into a failure map.
          MediaSaver(plugin, content as String, fileName, mimeType, relativePath, collection, null).invoke(this, null)
        }
      }
      result.success(map)
    } catch (e: Exception) {
      result.success(
        mapOf<String, Any?>(
          "success" to false,
          "errorMessage" to e.message,
        ),
      )
    }
  }
}
