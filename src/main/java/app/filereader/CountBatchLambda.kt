/*
 * Runs the plugin's stale pending-file cleanup on the IO dispatcher and sends the count it returns
 * to a Flutter method-channel result as a map. When invoked as a coroutine lambda, the scope
 * argument is ignored and the no-argument invoke runs the same body.
 */
package app.filereader

import io.flutter.plugin.common.MethodChannel.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CountBatchLambda(
    private val plugin: MediaSaverPlugin,
    private val result: Result,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        try {
            val count = withContext(Dispatchers.IO) {
                MediaSaverPlugin.deleteStalePendingFiles(plugin)
            }
            result.success(
                mapOf<String, Any?>(
                    "success" to true,
                    "count" to count,
                ),
            )
        } catch (e: Exception) {
            // Failures go through success with success=false instead of result.error, so the Dart
            // side must check the flag.
            result.success(
                mapOf<String, Any?>(
                    "success" to false,
                    "errorMessage" to e.message,
                ),
            )
        }
    }
}
