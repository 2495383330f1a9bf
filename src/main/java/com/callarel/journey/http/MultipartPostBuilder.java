/*
 * Builds an Apache multipart POST from parallel lists of file data, as UploadManager does for one
 * JPEG.
 */
package com.callarel.journey.http;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;

import java.util.List;
import java.util.Map;

public class MultipartPostBuilder {

    /**
     * A multipart POST with one file part per entry of bytes, and a text part per entry of fields
     * (may be null). A non-empty query is added to the url.
     */
    public static HttpPost build(String url, String query, List<byte[]> bytes, List<String> fieldNames,
            List<String> fileNames, List<String> fileTypes, Map<String, String> fields) {
        // query must not be null, and an empty one leaves the url bare. For example, url "u" with
        // query "a=1" gives "u?a=1".
        HttpPost post = new HttpPost(query.length() > 0 ? url + "?" + query : url);
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        // The four file lists are read by the same index, so fieldNames, fileNames and fileTypes
        // need at least as many entries as bytes.
        for (int i = 0; i < bytes.size(); i++) {
            builder.addBinaryBody(fieldNames.get(i), bytes.get(i), ContentType.create(fileTypes.get(i)), fileNames.get(i));
        }
        if (fields != null) {
            for (Map.Entry<String, String> field : fields.entrySet()) {
                // Text parts go out as UTF-8 plain text, in the map's iteration order.
                builder.addTextBody(field.getKey(), field.getValue(), ContentType.TEXT_PLAIN.withCharset("UTF-8"));
            }
        }
        post.setEntity(builder.build());
        return post;
    }
}
