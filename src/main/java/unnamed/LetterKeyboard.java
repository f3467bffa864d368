/*
 * Symbol picker that hands each chosen character to its TextInputField by appending it.
 */
package unnamed;

final class LetterKeyboard extends SymbolPicker {
    private final TextInputField owner;


    LetterKeyboard( TextInputField owner ) {
        this.owner = owner;
    }

    public final void onSymbolChosen( char symbol ) {
		owner.appendChar( symbol );
    }	
	
}
