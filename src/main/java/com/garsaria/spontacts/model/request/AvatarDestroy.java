/*
 * Request body that always sends its one key, "avatar", as JSON null.
 */
package com.garsaria.spontacts.model.request;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

public class AvatarDestroy {

    @JsonInclude(JsonInclude.Include.ALWAYS)
    @JsonProperty("avatar")
    public Void avatar = null;

}
