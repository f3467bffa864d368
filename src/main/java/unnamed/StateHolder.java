/*
 * Pairs a PacketWriter with an index that is -1 when unset; reset restores both.
 */
package unnamed;

final class StateHolder {
	
	  int index;
      PacketWriter buffer;
        
      public StateHolder(SocketClient base) {
    	  index = -1;
    	  buffer = new PacketWriter();
      }
      
      public final void reset() {
    	  index = -1;
    	  buffer.reset();
      }
}
