/*
 * Reads the boolean "owned" field from a JSON object reply.
 */
package mapping;

import com.google.gson.JsonElement;

/** Reads the access reply. */
public class IssueInfoMapper {
    public boolean owned(JsonElement reply) {
        return reply.getAsJsonObject().get("owned").getAsBoolean();
    }
}
