/*
 * Final subclass of ListItem2 that only forwards its three constructor forms: raw fields, a
 * ProfileRecord or a MessageData.
 */
package unnamed;

public final class ListItem extends ListItem2 {

    public ListItem( long uid, String leftTitle, String rightTitle, int status ) {
        super( uid, leftTitle, rightTitle, status );
    }

    public ListItem( ProfileRecord pr ) {
        super( pr );
    }

    public ListItem( MessageData md ) {
        super( md );
    }
	
}
