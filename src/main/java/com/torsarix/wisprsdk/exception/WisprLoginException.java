/*
 * Checked login failure that, besides its message, carries network details (SSID, BSSID, portal,
 * signal) and three numeric codes. It is built through the nested Builder: pass the message to its
 * constructor, chain the optional setters in any order, then call build, which copies every value
 * into the exception.
 */
package com.torsarix.wisprsdk.exception;

public class WisprLoginException extends WisprException{

	private Throwable throwable = null;
	private String ssid=null, bssid = null, portal = null;
	/**
	 * These defaults are always overwritten by the constructor, so the builder's defaults are the
	 * ones callers actually see.
	 */
	private int signal = -1, responseCode = -1, internalCode = -1, fonResponseCode = -1;


    public static class Builder {

        private final String message;

		private Throwable throwable = null;
		private String ssid=null, bssid = null, portal = null;
		/**
		 * An unset signal comes out as 0, while unset codes come out as -1.
		 */
		private int signal = 0, responseCode = -1, internalCode = -1, fonResponseCode = -1;

        /**
         * Constructor.
         * Have to pass some String that give us information about the exception occurred.
         * @param message String that give us information about exception occurred.
         */
        public Builder(String message) {
            // The message is the only required value and becomes the exception's getMessage text.
            this.message = message;
        }
        public Builder bssid(String bssid) {
            this.bssid = bssid;
            return this;
        }
        /**
         * Copies the current builder values, so later setter calls on the same builder do not
         * change an exception already built.
         */
        public WisprLoginException build() {
            return new WisprLoginException(this);
        }

        public Builder fonResponseCode(int fonResponseCode) {
            this.fonResponseCode = fonResponseCode;
            return this;
        }
        public Builder internalCode(int internalCode) {
            this.internalCode = internalCode;
            return this;
        }
        public Builder portal(String portal) {
            this.portal = portal;
            return this;
        }
        public Builder responseCode(int wisprResponseCode) {
            this.responseCode = wisprResponseCode;
            return this;
        }
        public Builder signal(int signal) {
            this.signal = signal;
            return this;
        }
        public Builder ssid(String ssid) {
            this.ssid = ssid;
            return this;
        }

        public Builder throwable(Throwable throwable) {
            this.throwable = throwable;
            return this;
        }
    }

	/**
	 * Hands the message to the superclass and copies each field one by one from the builder.
	 */
	public WisprLoginException(Builder builder) {
		super(builder.message);
		this.throwable = builder.throwable;
		this.ssid = builder.ssid;
		this.bssid = builder.bssid;
		this.portal = builder.portal;
		this.signal = builder.signal;
		this.responseCode = builder.responseCode;
		this.internalCode = builder.internalCode;
		this.fonResponseCode = builder.fonResponseCode;
    }

	public String getBssid() {
		return bssid;
	}

	

	public int getFonResponseCode() {
		return fonResponseCode;
	}

	public int getInternalCode() {
		return internalCode;
	}

	public String getPortal() {
		return portal;
	}

	public int getResponseCode() {
		return responseCode;
	}

	public int getSignal() {
		return signal;
	}
	public String getSsid() {
		return ssid;
	}

	
}
