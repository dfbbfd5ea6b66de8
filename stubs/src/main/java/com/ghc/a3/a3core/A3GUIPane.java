// Stand-in for the host program's API (com.ghc.*): an editor pane: saves to and restores from a config or a message.
package com.ghc.a3.a3core;

import com.ghc.a3.messagetype.MessageType;
import com.ghc.a3.messagetype.MessageTypeComboBox;
import com.ghc.config.Config;
import com.ghc.tags.TagSupport;
import com.ghc.utils.MapChangeListener;

import javax.swing.JComponent;

public abstract class A3GUIPane implements MapChangeListener {
    private final TagSupport tagSupport;

    protected A3GUIPane(TagSupport tagSupport) {
        this.tagSupport = tagSupport;
    }

    public TagSupport getTagSupport() {
        return tagSupport;
    }

    public abstract JComponent getEditorComponent();

    public abstract void saveState(Config config);

    public abstract void restoreState(Config config);

    public abstract void setListeners(ListenerFactory factory);

    public abstract void setEnabled(boolean enabled);

    /** Writes what the pane shows into the message (message panes). */
    public void getMessage(Message message) {
    }

    /** Shows the message (message panes). */
    public void setMessage(Message message) {
    }

    public MessageTypeComboBox getMessageTypeComboBox(String formatterId) {
        return null;
    }

    @Override
    public void onChanged(MapChangeListener.Change change) {
    }

    /** Tells the host that the pane's message type changed; nothing in this stand-in listens. */
    protected void fireMessageTypeSelected(MessageType type) {
    }
}
