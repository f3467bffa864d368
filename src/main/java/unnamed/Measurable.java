/*
 * Lets a type report a minimum and a maximum integer value.
 */
package unnamed;

interface Measurable {

    int getMin();

    int getMax();

}
