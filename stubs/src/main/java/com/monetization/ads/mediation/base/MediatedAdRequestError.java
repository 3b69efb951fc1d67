// Stand-in for the mediation host API (the host program is not part of this project).
package com.monetization.ads.mediation.base;

/** A failed request, as an adapter reports it to the host: a code and a text. */
public final class MediatedAdRequestError {
    private final int code;
    private final String description;

    public MediatedAdRequestError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() { return code; }

    public String getDescription() { return description; }

    @Override
    public String toString() { return "MediatedAdRequestError(code=" + code + ", description=" + description + ")"; }
}
