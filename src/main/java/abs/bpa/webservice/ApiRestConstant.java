/*
 * Fixed REST base path strings, each starting with a slash and read through getValue, matching
 * ApiRestService's wsPath segment.
 */
package abs.bpa.webservice;

public enum ApiRestConstant {

    // Abs webservices
    DEFAULT_PATH_ABS_REST("/absrestservices/rest/bpa"),
    REST_PATH_BPA("/rest/bpa"),
    DEFAULT_PATH_REST_MOBILE_SERVICES("/absmobilerestservices/rest/bpa");

    private String value;

    ApiRestConstant(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
