// Stand-in for the host program's API (com.ghc.*): edits a field's expander settings.
package com.ghc.a3.a3utils.fieldexpander.api;

public interface IFieldExpanderPropertiesEditor {
}
