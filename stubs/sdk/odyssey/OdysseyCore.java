// Stand-in for the PDF SDK's core object (the SDK can't be had here); the app only hands it on.
package sdk.odyssey;

public class OdysseyCore {
}
