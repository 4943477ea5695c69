/*
 * Describes a user's subscription. Jackson binds the server fields, and the Type and CustomerType
 * enums translate wire codes in both directions, returning null for unknown codes. A second path
 * builds an instance from a Google Play purchase JSON string, copying the product id, purchase
 * token, purchase time and order id. The is...Subscription checks compare the stored enums against
 * constants, so they return false when the type or customer type is null.
 */
package com.garsaria.spontacts.model;

import com.garsaria.spontacts.model.response.BaseResponse;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subscription model
 */
public class Subscription extends BaseResponse implements Serializable {
    public enum Type {
        GOOGLEPLAY("google_play"),
        ITUNES("i_tunes"),
        PAYMILL("paymill"),
        FREE("free");

        private final String value;

        Type(String code) {
            this.value = code;
        }

        @JsonValue
        public String value() {
            return this.value;
        }

        @JsonCreator
        public static Type fromValue(String code) {
            for (Type val: Type.values()) {
                if (val.value.equals(code)) return val;
            }
            // Unlike Photo.Visibility, an unknown code yields null instead of throwing, so a
            // response with an unrecognised subscription_type still parses and getType returns
            // null.
            return null;
        }

    }
    
    public enum CustomerType {
    	PLUS("premium"),
        PRO("partner"),
        NONE("");

        private final String value;

        CustomerType(String code) {
            this.value = code;
        }

        @JsonValue
        public String value() {
            return this.value;
        }

        @JsonCreator
        public static CustomerType fromValue(String code) {
            for (CustomerType val: CustomerType.values()) {
                if (val.value.equals(code)) return val;
            }
            // An unrecognised customer_type likewise leaves customerType null rather than NONE.
            return null;
        }

    }


	@JsonProperty("offer_id")
	private String offerId;	// GooglePlay ID specific (valid google play subscription)
    @JsonProperty("purchase_token")
    private String purchaseToken; // GooglePlay ID specific (valid google play subscription)
    @JsonProperty("purchase_time")
    private Long purchaseTime; // GooglePlay ID specific (valid google play subscription)
    /**
     * The server key subscription_id is bound to orderId, which the purchase constructor fills
     * from the purchase data's order id.
     */
    @JsonProperty("subscription_id") 
    private String orderId;

    @JsonProperty("active")
    private boolean active;
    @JsonProperty("next_capture_at")
    private Date validity;
    @JsonProperty("created_at")
    private Date createdAt;
    @JsonProperty("subscription_type") 
    private Type type;
    @JsonProperty("customer_type") 
    CustomerType customerType;

    
    public Subscription() {
    }
	
    public Subscription(Subscription.Type type) {
        this.type = type;
    }
    
    /**
     * Throws IllegalStateException when purchaseData is not valid JSON or lacks productId,
     * purchaseToken or a numeric purchaseTime; the order id is optional. The type is left null, so
     * isGooglePlaySubscription returns false until a caller sets GOOGLEPLAY.
     */
    public Subscription(String purchaseData, CustomerType customerType) {
    	JSONObject purchase = null;
    	try {
			purchase = new JSONObject(purchaseData);
		} catch (JSONException e) {
			throw new IllegalStateException("Failed to parse purchase data: "+e.toString());
		}

    	try {
	    	setOfferId(purchase.getString("productId"));
	    	setPurchaseToken(purchase.getString("purchaseToken"));
	    	setPurchaseTime(purchase.getLong("purchaseTime"));
    	} catch(JSONException e) {
			throw new IllegalStateException("Failed to access purchase data fields: "+e.toString());
		}
    	
    	try {
    		// Work around testing purchase not having order id
    		setOrderId(purchase.getString("orderId"));
    	} catch(JSONException e) {
    		// A missing orderId is not an error: the fixed value TestPurchase is stored instead,
    		// so orderId is never null once this constructor returns.
    		setOrderId("TestPurchase");
    	}
    	// The customer type comes from the caller, since none of the purchase fields read above
    	// sets it.
    	this.customerType = customerType; 
    }

    public CustomerType getCustomerType() {
		return customerType;
	}

	public void setCustomerType(CustomerType customerType) {
		this.customerType = customerType;
	}


	/**
	 * @return the type
	 */
	public Type getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(Type type) {
		this.type = type;
	}


    public boolean isActive() {
        return this.active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getOfferId() {
        return this.offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public Date getCreatedAt() {
        return this.createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getValidity() {
        return this.validity;
    }

    public void setValidity(Date validity) {
        this.validity = validity;
    }

    public String getPurchaseToken() {
		return purchaseToken;
	}

	public void setPurchaseToken(String purchaseToken) {
		this.purchaseToken = purchaseToken;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public Long getPurchaseTime() {
		return purchaseTime;
	}

	public void setPurchaseTime(Long purchaseTime) {
		this.purchaseTime = purchaseTime;
	}

	@JsonIgnore
	public boolean isGooglePlaySubscription() {
		// Putting the constant first makes a null type return false instead of throwing.
		// @JsonIgnore keeps these derived checks out of the JSON.
		return Type.GOOGLEPLAY.equals(this.type);
	}

	@JsonIgnore
	public boolean isItunesSubscription() {
		return Type.ITUNES.equals(this.type);
	}

	@JsonIgnore
	public boolean isPaymillSubscription() {
		return Type.PAYMILL.equals(this.type);
	}

	@JsonIgnore
	public boolean isFreeSubscription() {
		return Type.FREE.equals(this.type);
	}

	/**
	 * PRO corresponds to the partner wire code and PLUS to premium, so these checks test the
	 * customer tier regardless of which store the subscription came from.
	 */
	public boolean isProSubscription() {
		return CustomerType.PRO.equals(this.customerType);
	}

	public boolean isPlusSubscription() {
		return CustomerType.PLUS.equals(this.customerType);
	}
}
