/*
 * Value type carrying the message of a failed decode; equality, hash and text form depend on that
 * message alone.
 */
package app.filereader;

public final class AudioDecodeError {

    public final String message;

    public AudioDecodeError(String message) {
        super();
        this.message = message;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof AudioDecodeError) {
                AudioDecodeError that = (AudioDecodeError) other;
                // Expects a non-null message, since equals and hashCode dereference it.
                return this.message.equals(that.message);
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        return this.message.hashCode();
    }

    @Override
    public String toString() {
        return "AudioDecodeError(message=" + this.message + ")";
    }
}
