/*
 * Label that owns two semantics keys, one for a minimum and one for a maximum, both named from the
 * label text. toString gives back the label itself.
 */
package ui.layout;

public final class IntrinsicSizeLabel implements MinMaxProvider {
    public final SemanticsPropertyKey maximum;
    public final SemanticsPropertyKey minimum;
    public final String label;

    public IntrinsicSizeLabel(String label) {
        this.label = label;
        this.minimum = SemanticsPropertyKeys.create(label);
        // The maximum key's name is the label followed by " maximum", so "width" gives "width
        // maximum" beside a minimum key named plain "width".
        this.maximum = SemanticsPropertyKeys.create(((Object) label) + " maximum");
    }

    @Override
    public SemanticsPropertyKey getMinimum() {
        return this.minimum;
    }

    @Override
    public SemanticsPropertyKey getMaximum() {
        return this.maximum;
    }

    @Override
    public String toString() {
        return this.label;
    }
}
