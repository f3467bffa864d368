/*
 * Emoticon picker that appends each selected item to its TextInputField as a whole word.
 */
package unnamed;

final class SymbolKeyboard extends EmoticonPicker {
    private final TextInputField owner;


    SymbolKeyboard( TextInputField owner ) {
        this.owner = owner;
    }

    public final void onSelect( String item ) {
    	owner.appendWord( item );
    }
}
