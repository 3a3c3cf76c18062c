/*
 * Mutable modifier node holding one value. As parent data it puts itself in place of whatever came
 * in, so a ValueProvider check such as getProvidedValue's can read its value.
 */
package ui.layout;

import modifier.Modifier;
import node.ParentDataNode;
import unit.Density;

public final class ValueHolder extends Modifier.ModifierElementType implements ParentDataNode, ValueProvider {

    public Object value;

    public ValueHolder(Object value) {
        this.value = value;
    }

    @Override
    public Object modifyParentData(Density density, Object parentData) {
        // The density and the incoming parentData are both ignored, so any earlier parent data
        // passed in is dropped.
        return this;
    }

    @Override
    public Object getValue() {
        return this.value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
