/*
 * A Measurable that stores a name, a count and a font. Its minimum is the font's line height and
 * its maximum is the width of 'W'. The id argument is not kept.
 */
package unnamed;

final class TextItem implements Measurable {
   private String name;
   private int count;
   private TextRenderer font;

   public TextItem(int id, String name, int count, TextRenderer font) {
      this.name = name;
      this.count = count;
      this.font = font;
   }

   public final int getMin() {
      return this.font.getHeight();
   }

   public final int getMax() {
      return this.font.getCharWidth('W');
   }

   public final int getCount() {
      return this.count;
   }

   public final String getName() {
      return this.name;
   }

   public final TextRenderer getFont() {
      return this.font;
   }
}
