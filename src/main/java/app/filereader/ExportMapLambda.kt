package app.filereader

import io.flutter.plugin.common.MethodChannel.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private class ExportMapLambda(
  private val result: Result,
  private val store: MediaSaverPlugin,
  private val title: String,
  private val author: String,
  private val directory: String,
  private val extension: String,
  private val content: java.io.Serializable,
) {
  suspend operator fun invoke() {
    try {
      val map = withContext(Dispatchers.IO) {
        // Raw bytes and a source path take separate save routes
        if (content is ByteArray) {
          store.saveMedia(content, title, author, directory, extension)
        } else {
          // Any content that is not a ByteArray is cast to String; other Serializable types throw
          // ClassCastException, which is reported below as success false.
          store.saveMedia(title, author, directory, extension, content as String)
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
