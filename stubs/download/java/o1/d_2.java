// Stands in for the download library: tells a request's listener it was cancelled.
package o1;

public class d_2 implements Runnable {
    private final m1.a_2 r;

    public d_2(m1.a_2 r) {
        this.r = r;
    }

    @Override
    public void run() {
        r.l.onCancel();
    }
}
