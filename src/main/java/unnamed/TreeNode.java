/*
 * A node with a name, an integer value and a Vector of child nodes. addChild appends a new leaf,
 * and hasChildren tells whether any children exist.
 */
package unnamed;

import java.util.Vector;

public final class TreeNode {
   public String name;
   public int value;
   public Vector children;

   public TreeNode(String name, int value) {
      this.name = name;
      this.value = value;
      this.children = new Vector();
   }

   public final void addChild(String name, int value) {
      this.children.addElement(new TreeNode(name, value));
   }

   public final boolean hasChildren() {
      return this.children.size() > 0;
   }
}
