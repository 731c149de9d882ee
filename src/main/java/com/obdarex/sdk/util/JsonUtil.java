package com.obdarex.sdk.util;

/**
 * The JSON helpers under the name some callers use; the reads are JsonUtils'.
 */
public class JsonUtil extends JsonUtils {
}
