/*
 * Unchecked exception that the parser throws when a DocumentBuilder cannot be created or a rules
 * file fails to parse.
 */
package soldelix.openshop.validation.exception;

public class BuildXmlDocumentException extends RuntimeException {
	public BuildXmlDocumentException(){
		super("can't build xml document");
	}
	
	public BuildXmlDocumentException(String message){
		super(message);
	}
	
	public BuildXmlDocumentException(Throwable cause){
		super(cause);
	}
	
	public BuildXmlDocumentException(String message,Throwable cause){
		super(message,cause);
	}
}
