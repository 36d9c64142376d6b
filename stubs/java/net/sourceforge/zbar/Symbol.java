// Stand-in for ZBar's Symbol: one decoded code, its text and its type.
package net.sourceforge.zbar;

public class Symbol {
    public static final int CODE128 = 128;

    private final int type;
    private final String data;

    Symbol(int type, String data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}
