// Stand-in for the PDF/reading SDK's document manager (core.odyssey), an outside SDK that can't be
// had here. The smart flow hands it to its row holders, which neither check nor use it.
package core.odyssey;

public class OdysseyManager {
}
