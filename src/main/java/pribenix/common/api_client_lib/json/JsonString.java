package pribenix.common.api_client_lib.json;

public class JsonString {

    /**
     * Walks the names through nested objects. Once the current text is an array, it is returned
     * and any remaining names are ignored. Text that is not a JSON object gives null.
     */
    public static String optString(String apiJson, String... nameList) {
        if (nameList == null || nameList.length == 0) {
            return apiJson;
        }

        for (String name : nameList) {
            if (apiJson == null) {
                return null;
            }
            if (apiJson.trim().startsWith("{")) {
                apiJson = new JsonObjectHelper(apiJson).optString(name);
            } else if (apiJson.trim().startsWith("[")) {
                return apiJson;
            }
        }
        return apiJson;
    }
}
