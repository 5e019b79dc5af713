package com.ibm.etools.adm.local.contributors;

import com.ibm.etools.adm.ADMDeploymentResponse;
import com.ibm.etools.adm.ADMPluginActivator;
import com.ibm.etools.adm.ADMStatus;
import com.ibm.etools.adm.contributors.ADMPublishContributor;
import com.ibm.etools.adm.resources.IADMDeploymentSystem;
import com.ibm.etools.adm.resources.IADMDestination;
import com.ibm.etools.adm.resources.IADMOrigination;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Contributor to publish a local resource
 */
public class LocalADMPublishContributor extends ADMPublishContributor
{

	private static final long serialVersionUID = 1L;
	private IADMOrigination		origination;
	private ILocalADMDestination	destination;
	private ILocalADMFileResource		resource;
	private ILocalADMLocation		location;
	private Object deploymentData;
	
	private int requestAction;
	
	private int choice = -1;
	
	private MessageDialog dialog = null;

	/**
	 * Create a publish operation for a local resource
	 */
	public LocalADMPublishContributor()
	{
	}

	/**
	 * Performs the work of publishing a set of ADM resources
	 * 
	 * @param origination The specified origination resource model object
	 * @param destination The specified destination model object (which contributed by this class) describing where the publish to take place.
	 * @return The deployment response
	 */
	public ADMDeploymentResponse publish(final IADMOrigination    origination, final IADMDestination destination)
	{

		ADMDeploymentResponse response = null;

		
		this.origination = origination;
		this.destination = (ILocalADMDestination) destination;
		
		
		resource = (ILocalADMFileResource) this.origination.getResource();
		location = this.destination.getLocation();

		final LocalADMDeploymentSystem localDeploymentSystem = (LocalADMDeploymentSystem)destination.getSystem();
		

		requestAction = this.destination.getAction();
		
		// Contents are read before the action is checked, so the origination must supply them even
		// for an inquiry.
		deploymentData = resource.getContents();
		
		switch (requestAction) {
		
		case 2:
		case 4:
			
			final int duplicateResourceAction = localDeploymentSystem.getDuplicateResourceAction();

			// With the REPLACE policy, action 2 is promoted to 4 so the existing file is
			// overwritten without asking.
			if (duplicateResourceAction == LocalADMDeploymentSystem.REPLACE) {
				//handle the request as add-replace
				requestAction = 4;
				break;
			}
			
			//check whether the file already exists
			response = inquireFile();
			
			// An absent file (return code 8) drops that response so the request falls through to
			// the action switch below with requestAction unchanged.
			if (response.getReturnCode() == 8) {
				
				response = null;
				break;
			}

			// The dialog appears only when the file exists and the duplicate action is 0; any
			// other non-replace setting returns the inquiry response as the final result without
			// writing.
			if (response.getReturnCode() == 0 && duplicateResourceAction == 0) {
			
			//ask the user whether to replace, skip or cancel.
			
			final ADMStatus status = response.getStatus();
			// State starts at 0 and stays there for the Replace button or a closed dialog; Skip
			// sets 1 and Cancel sets 4; Replace replaces the file, else this inquiry response is returned.
			status.setState((short) 0);
			
	        choice = -1;
	        
			Display display = Display.getDefault();
			
			final String existsTitle = LocalADMContributorActivator.getResourceString("Resource_Already_Exists", new String[] {location.getResourceName()}); //$NON-NLS-1$

			final String existsMessage = LocalADMContributorActivator.getResourceString("Resource_Already_Exists", new String[] { //$NON-NLS-1$
					location.getResourceName()}) + "\n\n"  //$NON-NLS-1$
					+ LocalADMContributorActivator.getResourceString("Specify_Action_Request") + "\n\n" //$NON-NLS-1$  //$NON-NLS-2$
					+ ADMPluginActivator.getResourceString("Replace_Skip_Cancel"); //$NON-NLS-1$
			// syncExec blocks until the user answers, so choice and the status state are final
			// before publish returns.
			display.syncExec(new Runnable() {

				public void run() {
					
					
					// Button order maps to dialog.open() results: Replace is 0, Skip 1, Cancel 2;
					// 0 is also the default button.
					Shell shell = new Shell();
					dialog = new MessageDialog(shell, existsTitle, null, existsMessage, MessageDialog.WARNING, new String[] {
							LocalADMContributorActivator.getResourceString("Button_Replace_Current"),//$NON-NLS-1$
							LocalADMContributorActivator.getResourceString("Button_Skip_Current"), //$NON-NLS-1$
							LocalADMContributorActivator.getResourceString(IDialogConstants.CANCEL_LABEL) }, 
							0);
					choice = dialog.open();
					shell.dispose();
					
					switch (choice) {
					case 1:
						status.setState((short) 1);
						break;
					case 2:
						status.setState((short) 4);
						break;
					
					}
					
				}
			});

			if (choice == 0)
				response = addFile(true);
			}
			
			break;
		
		default:
			break;
			
		}
		
		// Only a request that did not end with a response above reaches the real operation;
		// actions 0 and 3 only inquire, 2 adds without overwriting, 4 adds or replaces.
		if (response == null) {
		
			switch(requestAction){
		
				case 0:
					
					response = inquireFile();
					break;			
			
				case 2:
					
					response = addFile(false);	
					break;		
					
				case 3:
					
					response = inquireFile();
					break;
					
				case 4:
					
					response = addFile(true);	
					break;
			}
		}
		

		return response;
   }
	
	/**
	 * Lists the available deployment systems.
	 * 
	 * @param categoryName The category name. Categories are defined for each type of deployment system in an extension point {@link IADMSystemCategories}.
	 * This allows the caller to precisely filter the deployment systems to be returned.
	 * @return A list of available deployment systems of the specified category
	 */
	public List<IADMDeploymentSystem> getAvailableDeploymentSystems(String categoryName)
	{
		return LocalADMUtil.getAvailableDeploymentSystems(categoryName);
	}
	
	/**
	 * Finds the corresponding deployment system based on the given full pathname. The method is supposed to be the opposite of {@link IADMDeploymentSystem#getPathName()}.
	 * 
	 * @param deploymentSystemName The deployment system to find
	 * @param categoryName The deployment system category. Categories are defined for each type of deployment system in an extension point {@link IADMSystemCategories}.
	 * This allows the caller to precisely filter the deployment systems to be returned.
	 * @return The requested deployment system if found; otherwise <code>null</code>
	 */
	public IADMDeploymentSystem findSystem(String deploymentSystemName, String categoryName)
	{
		return LocalADMUtil.findSystem(deploymentSystemName, categoryName);
	}
	
	/**
	 * Finds the default deployment system for the given system name and category.
	 * 
	 * @param systemName The deployment system name
	 * @param categoryName The deployment system category.
	 * @return The default deployment system
	 */
	public IADMDeploymentSystem getDefaultSystem(String systemName, String categoryName) {
		return LocalADMUtil.getDefaultSystem(systemName, categoryName);
	}
	
	

	private ADMDeploymentResponse inquireFile()
	{

		ADMDeploymentResponse response = new ADMDeploymentResponse();
		LocalADMStatus status = new LocalADMStatus();
		response.setStatus(status);
		
		// The container path plus separator and resource name gives the workspace-relative target,
		// e.g. "proj/dir" and "a.txt" give "proj/dir/a.txt".
		IPath p = new Path(location.getContainerName());
		IPath newPath  = p.append(File.separator + location.getResourceName());
		IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(newPath);

		// Only workspace existence is checked; 0 means present, 8 with FILE_NOT_FOUND means
		// absent.
		if (file.exists()) {
			status.setReturnCode((short) 0);
		} else {
			status.setReturnCode((short) 8);
			status.setReasonCode(LocalADMStatus.FILE_NOT_FOUND);
		}

		return response;
	}

	private ADMDeploymentResponse addFile(boolean replaceIfExists)
	{
		
		ADMDeploymentResponse response = new ADMDeploymentResponse();
		LocalADMStatus status = new LocalADMStatus();
		
		IPath p = new Path(location.getContainerName());
		IPath newPath  = p.append(File.separator + location.getResourceName());
		IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(newPath);

		// Without replaceIfExists an existing file is left untouched and reported as code 8,
		// FILE_ALREADY_EXISTS.
		if (file.exists() && !replaceIfExists) {
			status.setReturnCode((short) 8);
			status.setReasonCode(LocalADMStatus.FILE_ALREADY_EXISTS);
		}

		else {
			Object fileContentsObject = deploymentData;
			
			InputStream fileContents = null;
			
			try {
				// The contents may be a workspace IFile, a workspace IPath, a local File, a String
				// or an InputStream; any other type, or a path that is not a workspace file,
				// yields ORIGINATION_CONTENTS_NOT_SUPPORTED.
				if(fileContentsObject instanceof IFile) {
					fileContents = ((IFile) fileContentsObject).getContents();
				}
				
				else if(fileContentsObject instanceof IPath) {

					IPath path = (IPath) fileContentsObject;
					IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
					IResource res = root.findMember(path);
					if(res != null && res instanceof IFile) {
						fileContents = ((IFile) res).getContents();
					}
						
				} else if (fileContentsObject instanceof File) {
						
					File localFile = (File)fileContentsObject;
					fileContents = new FileInputStream(localFile);
					
					} else if(fileContentsObject instanceof String) {
						String fileContentsString = (String) fileContentsObject;
						// The String is turned into bytes in the resource's code page, if it has one,
						// before any code-page conversion.
						fileContents = new ByteArrayInputStream(resource.getCodePage() == null ? fileContentsString.getBytes() : fileContentsString.getBytes(resource.getCodePage()));
					
					} else if (fileContentsObject instanceof InputStream) {
						
						fileContents = (InputStream)fileContentsObject;
				}
				
				// On success the status from the copy replaces the local one, so the reason codes
				// set here apply only to failures.
				// A stream opened here is closed after the copy; a stream handed in stays the caller's.
				if(fileContents != null) {
					status = copyFileToLocal(fileContents);
					if (!(fileContentsObject instanceof InputStream))
						fileContents.close();
				}
				else {
					status.setReturnCode((short) 8);
					status.setReasonCode(LocalADMStatus.ORIGINATION_CONTENTS_NOT_SUPPORTED);
				}
				
			} catch (Exception e) {
				status.setReturnCode((short) 8);
				status.setReasonCode(LocalADMStatus.EXCEPTION_THROWN);
				status.setException(e);
			}
			
		}
	      
		response.setStatus(status);
		return response;
	}
	
	
private LocalADMStatus copyFileToLocal(InputStream stream)
{

		
		NullProgressMonitor monitor = new NullProgressMonitor();
		LocalADMStatus status = new LocalADMStatus();
		
		
		//Copy the source resource in sections since it may be very large.
		int buffer_size = 4096;
		boolean first = true;
		byte[] buffer = new byte[buffer_size];
		char[] chars = new char[buffer_size];
		int bytesRead = 0;
		
		String srcEncoding = resource.getCodePage();
		String localEncoding = location.getCodePage();
		
		int transferType = resource.getContentType();
		
	
		// content type 0 is text; only convert when the encodings differ
		boolean isText = (transferType == 0 &&
							  srcEncoding != null &&
							  !(localEncoding.equals(srcEncoding)));
		
		IPath p = new Path(location.getContainerName());
		IPath newPath  = p.append(File.separator + location.getResourceName());
		IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(newPath);

		
		byte[] convBytes;

		try {
		// Text is decoded through one reader, so a character split between two reads stays whole.
		InputStreamReader reader = isText ? new InputStreamReader(stream, srcEncoding) : null;
		// The loop reads until the stream's end; an empty stream still creates or empties the file.
		while (bytesRead != -1)
			{
			bytesRead = isText ? reader.read(chars, 0, buffer_size) : stream.read(buffer, 0, buffer_size);
			if (bytesRead == -1 && first)
				bytesRead = 0;
			
			if (bytesRead != -1)
			{
				//if we are doing an encoding conversion
				if (isText)
				{
					//the characters read, decoded from the original encoding.
					String tempStr = new String(chars, 0, bytesRead);
					//convert the String to bytes using the local encoding.
					convBytes = tempStr.getBytes(localEncoding);
				}
				else //we are NOT doing encoding conversion
				{
					//just use the bytes read into the buffer.
					convBytes = Arrays.copyOf(buffer, bytesRead);
				}
				
				InputStream newStream = new ByteArrayInputStream(convBytes); 
				
				// Only the first chunk replaces or creates the file; later chunks are appended, so
				// the target ends up holding exactly this run's data.
				if (first)
				{
					//first time through the while loop, we just want to create the file resource.
					//all other times, we want to append to the resource.
					first = false; 	
					
					if(file.exists())
						file.setContents(newStream, true, true, monitor);
					else 
						file.create(newStream, true, monitor);
				}
				else 
				{
					file.appendContents(newStream, true, true, monitor);
				}
					
				
				
			}
			
		}
		
		status.setReturnCode((short) 0);
		} catch (Exception e) {
			status.setReturnCode((short) 8);
			status.setReasonCode(LocalADMStatus.EXCEPTION_THROWN);
			status.setException(e);
		}
		return status;
	}
	
}
