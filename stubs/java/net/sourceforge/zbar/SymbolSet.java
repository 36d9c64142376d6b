// Stand-in for ZBar's SymbolSet: the symbols the last scan found.
package net.sourceforge.zbar;

import java.util.Iterator;
import java.util.List;

public class SymbolSet implements Iterable<Symbol> {
    private final List<Symbol> symbols;

    SymbolSet(List<Symbol> symbols) {
        this.symbols = symbols;
    }

    public Iterator<Symbol> iterator() {
        return symbols.iterator();
    }
}
