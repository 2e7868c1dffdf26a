/*
 * Pairs a billing response code with a message; callers branch on isSuccess or isFailure.
 */
package app.eltadex.royalvas.util;

/**
 * The outcome of a billing operation: response 0 is success.
 */
public class IabResult {
    private int response;
    private String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        // Response 6 with the message "Purchase not paid: gold" prints as "IabResult: Purchase not
        // paid: gold (response: 6)".
        return "IabResult: " + message + " (response: " + response + ")";
    }
}
