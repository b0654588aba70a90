/*
 * Reports a taken file's URL on success, or a failure message.
 */
package pribenix.common.picker;

public interface TakeListener {
    void onTakeSuccess(String fileUrl);

    void onTakeFailure(String msg);
}
