package app.livevideo.calls.utils;

/**
 * Holds the player key that MainActivity receives from the database value "d_key".
 */
public class ApiKeyProvider {
    private static final ApiKeyProvider instance = new ApiKeyProvider();
    private String apiKey;

    public static ApiKeyProvider getInstance() {
        return instance;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }
}
