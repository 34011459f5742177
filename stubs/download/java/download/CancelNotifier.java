// Stands in for the download library: tells a request's listener it was cancelled.
package download;

public class CancelNotifier implements Runnable {
    private final DownloadRequest request;

    public CancelNotifier(DownloadRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        request.listener.onCancel();
    }
}
