package Observers;

/**
 * Receives the result of an order request.
 */
public interface OrderData {
    /**
     * The result is untyped; each caller casts it.
     */
    void setResult(Object result);
}
