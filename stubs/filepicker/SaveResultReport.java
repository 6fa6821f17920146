// Stand-in for the bundled file-picker plugin's posted task: 17 reports a saved uri to the
// delegate, 18 its failure.
package filepicker;

public final class SaveResultReport implements Runnable {
    public final int kind;
    public final FilePickerDelegate delegate;
    public final Object value;

    public SaveResultReport(int kind, FilePickerDelegate delegate, Object value) {
        this.kind = kind;
        this.delegate = delegate;
        this.value = value;
    }

    @Override
    public void run() {
        delegate.result = value;
    }
}
