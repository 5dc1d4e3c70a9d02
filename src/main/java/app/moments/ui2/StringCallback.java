package app.moments.ui2;

/**
 * Callback that receives a single string result through onResult.
 */
public interface StringCallback {
    void onResult(String data);
}
