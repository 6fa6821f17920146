package app.filereader

import io.flutter.plugin.common.MethodChannel.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ExportMapLambda(
  private val result: Result,
  private val store: MediaSaverPlugin,
  private val title: String,
  private val author: String,
  private val directory: String,
  private val extension: String,
  private val content: java.io.Serializable,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) = invoke()

  suspend operator fun invoke() {
    try {
      val map = withContext(Dispatchers.IO) {
        // Raw bytes and a source path take separate save routes
        if (content is ByteArray) {
          MediaSaver(store, content, title, author, directory, extension, null).invoke(this, null)
        } else {
          // Any content that is not a ByteArray is cast to String; other Serializable types throw
          // ClassCastException, which is reported below as success false.
          MediaSaver(store, content as String, title, author, directory, extension, null).invoke(this, null)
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
