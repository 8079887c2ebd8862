package unnamed;

/**
 * Posted when a pay finished: the pay SDK's result code, 0 meaning paid.
 */
public class PayResultEvent {
    private final int resultCode;

    public PayResultEvent(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public boolean isSuccess() {
        return resultCode == 0;
    }
}
