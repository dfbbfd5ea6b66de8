// Stand-in for the host program's API (com.ghc.*): names the operations the save wizard makes.
package com.ghc.ghTester.recordingstudio.ui.monitorview.savewizard.extension;

import com.ghc.ghTester.recordingstudio.ui.monitorview.savewizard.RecordingStudioWizardItem;

public class NameGeneratorProcessor {
    /** Whether a name waits for the next item. */
    public enum Status { REQUIRED_REPLY, OPTIONAL_REPLY }

    /** Names an item. */
    public interface NameGenerator {
        INameGeneratorResult generateNameFor(RecordingStudioWizardItem item);
    }

    /** A name, a name waiting for the next item, or no name. */
    public interface INameGeneratorResult {
        /** No name for this item. */
        final class UnknownResult implements INameGeneratorResult {
            public static final UnknownResult INSTANCE = new UnknownResult();

            private UnknownResult() {
            }
        }

        /** The final name. */
        class EndResult implements INameGeneratorResult {
            private final String name;

            public EndResult(String name) {
                this.name = name;
            }

            public String getName() {
                return name;
            }
        }

        /** A partial name; the next item completes it. */
        abstract class CurryResult implements INameGeneratorResult {
            private final Status status;
            private final String partialName;

            protected CurryResult(Status status, RecordingStudioWizardItem item, String partialName) {
                this.status = status;
                this.partialName = partialName;
            }

            public Status getStatus() {
                return status;
            }

            public String getPartialName() {
                return partialName;
            }

            public abstract INameGeneratorResult generateNameFor(RecordingStudioWizardItem next);
        }
    }
}
