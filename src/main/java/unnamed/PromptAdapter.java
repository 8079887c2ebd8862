package unnamed;

/** A list adapter whose footer prompt offers a retry: the page gives it what a retry runs. */
public interface PromptAdapter {
    void setRetryAction(Runnable retryAction);
}
