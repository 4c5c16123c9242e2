// Replacement for the Matisse library's IncapableCause (com.zhihu.matisse.internal.entity), which
// no registry here serves; what a Filter answers for an item that may not be picked.
package com.zhihu.matisse.internal.entity;

/** Why an item may not be picked; the picker shows the message. */
public class IncapableCause {
    private final String mMessage;

    public IncapableCause(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
