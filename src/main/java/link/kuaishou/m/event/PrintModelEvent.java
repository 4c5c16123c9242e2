/*
 * Fluent IEvent bundling print layout settings, all as ints: a type code, font size, line spacing,
 * source view, and template print colour and size. create() returns an instance with every field
 * at 0. Each setter returns this, so all fields can be filled in one chained call.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class PrintModelEvent implements IEvent {
    /**
     * No ranges are checked here, so the receiver reads whatever int the sender chained in, and an
     * unset field reads 0.
     */
    int type;
    int fontSize;
    int spacedLine;
    int fromView;
    int templatePrintColor;
    int templatePrintSize;

    public int getSpacedLine() {
        return spacedLine;
    }

    public PrintModelEvent setSpacedLine(int spacedLine) {
        this.spacedLine = spacedLine;
        return this;
    }

    public int getFontSize() {
        return fontSize;
    }

    public PrintModelEvent setFontSize(int fontSize) {
        this.fontSize = fontSize;
        return this;
    }

    public int getFromView() {
        return fromView;
    }

    public PrintModelEvent setFromView(int fromView) {
        this.fromView = fromView;
        return this;
    }

    public int getTemplatePrintColor() {
        return templatePrintColor;
    }

    public PrintModelEvent setTemplatePrintColor(int templatePrintColor) {
        this.templatePrintColor = templatePrintColor;
        return this;
    }

    public int getTemplatePrintSize() {
        return templatePrintSize;
    }

    public PrintModelEvent setTemplatePrintSize(int templatePrintSize) {
        this.templatePrintSize = templatePrintSize;
        return this;
    }

    public int getType() {
        return type;
    }

    public PrintModelEvent setType(int type) {
        this.type = type;
        return this;
    }

    public static PrintModelEvent create() {
        return new PrintModelEvent();
    }
}
