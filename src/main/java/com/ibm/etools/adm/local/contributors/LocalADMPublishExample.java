package com.ibm.etools.adm.local.contributors;

import com.ibm.etools.adm.ADMStatus;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Map;

import org.apache.felix.atomos.Atomos;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.osgi.framework.launch.Framework;

/**
 * Example start: does the ADM framework's part to publish a local file into a workspace
 */
public class LocalADMPublishExample
{
	/**
	 * Starts the Eclipse runtime on a workspace folder and opens the project that the container names
	 */
	public static Framework start(File workspace, String containerName) throws Exception
	{
		// The instance area makes the folder the workspace. Bundle storage goes to a new temporary
		// folder, so no cached framework state carries over between runs.
		Framework framework = Atomos.newAtomos().newFramework(Map.of("osgi.instance.area", workspace.toURI().toString(),
				"org.osgi.framework.storage", Files.createTempDirectory("osgi").toString()));
		// Atomos installs every bundle on the class path and starts them with the framework.
		framework.start();
		// Only the first segment names the project, so "proj/src" opens "proj". Deeper folders are
		// not created here.
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(new Path(containerName).segment(0));
		if (!project.exists())
			project.create(null);
		// Eclipse creates a project closed, so open runs whether or not the project already
		// existed.
		project.open(null);
		return framework;
	}

	/**
	 * Arguments: workspace folder, source file, container, resource name, action, duplicate-resource action,
	 * then optionally content type, source code page and local code page
	 */
	public static void main(String[] args) throws Exception
	{
		Framework framework = start(new File(args[0]), args[2]);
		LocalADMPublishContributor contributor = new LocalADMPublishContributor();
		LocalADMDeploymentSystem system = (LocalADMDeploymentSystem) contributor.getDefaultSystem(null, LocalADMUtil.LOCAL_CATEGORY);
		system.setDuplicateResourceAction(Integer.parseInt(args[5]));
		// When the arguments are omitted, content type defaults to 0 (text) and the source code
		// page to null.
		LocalADMFileResource resource = new LocalADMFileResource(new File(args[1]), args.length > 7 ? args[7] : null,
				args.length > 6 ? Integer.parseInt(args[6]) : 0);
		// The local code page falls back to the JVM's default charset.
		LocalADMLocation location = new LocalADMLocation(args[2], args[3], args.length > 8 ? args[8] : Charset.defaultCharset().name());
		ADMStatus status = contributor.publish(() -> resource, new LocalADMDestination(system, location, Integer.parseInt(args[4]))).getStatus();
		System.out.println("return code " + status.getReturnCode() + ", reason code " + status.getReasonCode() + ", state " + status.getState());
		if (status.getException() != null)
			status.getException().printStackTrace();
		// This prints where the file would be on disk, even when the publish failed.
		System.out.println(ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(args[2]).append(args[3])).getLocation());
		// Saving before stopping keeps the workspace description for the next start.
		ResourcesPlugin.getWorkspace().save(true, null);
		framework.stop();
		framework.waitForStop(0);
	}
}
