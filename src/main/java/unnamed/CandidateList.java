package unnamed;

/**
 * The symbol strip of a form text field: the chosen symbol is typed into the field.
 */
final class CandidateList extends SymbolPicker {
    private final TextInputField2 owner;


    CandidateList( TextInputField2 owner ) {
        this.owner = owner;
    }

    public final void onSymbolChosen( char symbol ) {
		owner.typeChar( symbol );
    }

}
