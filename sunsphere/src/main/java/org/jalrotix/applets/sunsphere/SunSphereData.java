package org.jalrotix.applets.sunsphere;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.util.Date;

/**
 * This class projects the world map onto a sphere
 * centered about a latitude and longitude.
 * 
 * The transformation vectors are cached for the current
 * projection center and reused as needed. The product is
 * a Java rectilinear bitmap.
 * 
 * <p><em>This keeps the world map in memory.</em>
 * 
 * <p><strong>Coordinates</strong><p>
 * Note that Java has the upper Left corner as (0,0) with
 * X increasing to the right and Y increasing downward.
 * 
 * The world images have the Prime meridian through
 * their center and latitude 0 is vertically at the center.
 * Latitude +90 (north pole) is at the top X = width/2, Y = 0.
 * Latitude -90 (south pole) is at the bottom (X = width/2, Y = height).
 * 
 * For the projection, the positive X axis is east, the
 * positive Y axis is north.
 */

public class SunSphereData {

    /*
     * The SunSphere applet.
     */
    protected SunSphere sunSphereApplet;
    
    /*
     * The sunrise map pixel data.
     */
    protected SunrisePixels sunrisePixels;
    
    /*
     * The pixel data for the transformed image.
     */
    protected int[] spherePixels = null;
    
    /*
     * Each pixel in the projected image corresponds to
     * a latitude and a longitude. To speed up the 
     * calculations, we keep a vector of latitude values
     * that are used to index the appropriate sunrise
     * map pixels.
     */
    protected int[] mapLatitude;
    
    /*
     * The longitude difference from the sphere center
     * for each pixel of the projected image.
     */
    protected float[] longitudeOffset;
    
    /*
     * The transformed image.
     */
    protected Image sphereImage = null;
    
    /*
     * The size of the image (the scaled image is square).
     */
    protected int sphereDiameter = 0;
    /**
     * Integer half of the diameter, so an odd diameter of 101 gives a radius of 50.
     */
    protected int sphereRadius = 0;
    
    /*
     * The size of the world map (usually the original size of
     * the image), from the world map itself.
     */
    protected int imageWidth = 0;
    protected int imageHeight = 0;
    
    /*
     * The image source for the sphere.
     */
    protected MemoryImageSource sphereImageSource;
     
    /*
     * The current latitude of the sphere center (observer
     * location). NaN forces the transformation vectors
     * to be rebuilt.
     */
    protected double latitude = Double.NaN;
    
    /*
     * The date for which the calculation is done.
     */
    protected Date date = new Date();
    
    /*
     * Useful constants.
     */
    public static final double DegRad = Math.PI / 180.0;
 
    /*
     * Constructor
     */
    public SunSphereData(SunSphere sunSphereApplet, int [] pixels, int width, int height) {
    	this.sunSphereApplet = sunSphereApplet;
        this.imageWidth = width;
        this.imageHeight = height;
        sunrisePixels = new SunrisePixels(pixels, width, height);
    }
    
	/**
	 * Tell the SunriseMap data manager the current time.
	 * 
	 * @param time
	 *            The time
	 */
    public void setCurrentTime(long time) { sunrisePixels.setCurrentTime(time); }
    
    /**
     * Set the latitude. This rebuilds the transformation vectors
     * for the new location.
     */
    public synchronized boolean setLatitude(double latitude) {
        // NaN compares unequal to everything, so a NaN latitude always counts as a change and
        // forces the vectors to be rebuilt.
        boolean changed = (this.latitude != latitude);
        if (changed) {
        	this.latitude = latitude;
            createTransformationVectors();
        }
        return changed;
    }
    
    /**
     * Get the sphere image. This returns the image that was
     * built by the createSphereImage method, rebuilt for the
     * new size if necessary.
     */
    public Image getSphereImage(int size, Color defaultColor) {
        boolean sizeChanged = false;
        // A new size resets the latitude to NaN, so the setLatitude call below always rebuilds the
        // vectors for the freshly allocated arrays.
        if (sphereImage == null || size != sphereDiameter) {
            sizeChanged = true;
            sphereDiameter = size;
            sphereRadius = size / 2;
            latitude = Double.NaN;
            createSphereImage();
        }

        /*
         * The createTransformationVectors method is called if the latitude changes.
         */
        boolean newLatitude = setLatitude(sunSphereApplet.getLatitude());

        /*
         * Transform the image; pixels outside the sphere get
         * the default color.
         */
        transformImage(defaultColor);
        
        /*
         * If the latitude changed, flush the image. We do this
         * here (after transformImage) to avoid painting a black image.
         */
        if (newLatitude) sphereImage.flush();
        return sphereImage;
    }
    
    /*
     * This method sets up the graphic pipeline. It is called when the
     * size of the image changes.
     */
    protected void createSphereImage() {

        /*
         * The vectors used in the transformation are all size*size
         */
        int size = sphereDiameter * sphereDiameter;
        // All three arrays share the index k = y * diameter + x, so each needs diameter squared
        // entries, e.g. 200 gives 40000.
        spherePixels = new int[size];         // Sphere image
        mapLatitude = new int[size];          // Sphere latitude map
        longitudeOffset = new float[size];    // Longitude difference from observer location
        
        /*
         * We use a memory image source since we want to reuse the
         * memory repeatedly.
         */
        try {
            // Offset 0 and scan width equal to the diameter make the source read spherePixels row
            // by row, so later writes to that array reach the image through newPixels.
            sphereImageSource = new MemoryImageSource(
                sphereDiameter,
                sphereDiameter, 
                spherePixels, 
                0,
                sphereDiameter);
        } catch (Exception e) {
            System.out.println("new MemoryImageSource failed: " + e);
            System.out.println("sphereDiameter: " + sphereDiameter);
            throw new RuntimeException("Failure in MemoryImageSource" + e);
        }
        // Animation is switched on before the image is created; without it the newPixels call in
        // transformImage would not push updates to consumers.
        sphereImageSource.setAnimated(true);
        sphereImage = Toolkit.getDefaultToolkit().createImage(sphereImageSource);

        /*
         * Force the transform vectors to be recreated at the next getSphereImage.
         */
        latitude = Double.NaN;
    }
     

    /*
     * This method transforms the rectangular map image onto
     * the sphere. It uses lookup tables that were set up when
     * the latitude was changed.
     * 
     * The mapLatitude value is set to -1 for points outside the
     * sphere. In this case, we paint the pixel the default color.
     */
    protected void transformImage(Color defaultColor) {
        int length = spherePixels.length;
        int defaultColorValue = defaultColor.getRGB();
        int[] mapPixels = sunrisePixels.getSunrisePixels();
        double longitude = sunSphereApplet.getLongitude();
         
        // A negative mapLatitude marks a pixel outside the disc.
        for (int i = 0; i < length; i += 1) {
            if (mapLatitude[i] < 0) {
                spherePixels[i] = defaultColorValue;
            } else {
                /*
                 * mapLongitude is the longitude of screen position i;
                 * mapIndex is the map pixel that corresponds to it.
                 */
                double mapLongitude = Double.NaN, xRatio = Double.NaN;
                int col = 0, mapIndex = 0;
                try {
                    mapLongitude = longitude + longitudeOffset[i];
                    // Maps -180..180 onto 0..1 of the map width. With imageWidth 720, a longitude
                    // of 90 gives xRatio 0.75 and column 540, and 270 gives 900 % 720 = 180, which
                    // is the same column as -90.
                    xRatio = (mapLongitude + 180) / 360;
                    col = ((int)(xRatio * imageWidth)) % imageWidth;
                    // Java's % keeps the sign of the dividend, so longitudes below -180 need the
                    // width added back.
                    if (col < 0) col += imageWidth;
                    // The row is clamped to imageHeight - 1 when the vectors are built, which
                    // keeps the row term inside a width * height map.
                    mapIndex = mapLatitude[i] * imageWidth + col;
                    spherePixels[i] = mapPixels[mapIndex];
                } catch (Exception e) {
	            	// The output is printed only when logErrors is set; the pixel is painted red
	            	// either way, and the loop carries on with the next pixel.
	            	if (SunSphere.logErrors) {
	                    System.out.println("Transform out of bounds:");
	                    Utility.log("length", length);
	                    Utility.log("imageWidth", imageWidth);
	                    Utility.log("longitude", longitude);
	                    Utility.log("longitudeOffset[i]", longitudeOffset[i]);
	                    Utility.log("i", i);
	                    Utility.log("row", i / sphereDiameter);
	                    Utility.log("col", i % sphereDiameter);
	                    Utility.log("mapLongitude", mapLongitude);
	                    Utility.log("xRatio", xRatio);
	                    Utility.log("mapLatitude[i]", mapLatitude[i]);
	                    Utility.log("mapIndex", mapIndex);
	                    Utility.log("mapPixels.length", mapPixels.length);
                    }
                    /*
                     * Mark the bad pixel in red.
                     */
                    spherePixels[i] = Color.red.getRGB();
                }
            }
        }
        
        /*
         * Inform the memory image source that the pixels
         * have changed.
         */
        sphereImageSource.newPixels();
    }
    
    /*
     * This method creates the vectors that convert a screen
     * pixel to a map latitude row and a longitude difference.
     */
    protected void createTransformationVectors() {
        double radius = sphereRadius;
        double radius2 = radius * radius;
        // This reads the applet's latitude, not the latitude field; getSphereImage passes the same
        // applet value to setLatitude, so the two agree.
        double centerLatitude = sunSphereApplet.getLatitude();
        double sinTheta0 = Math.sin(centerLatitude * DegRad);
        double cosTheta0 = Math.cos(centerLatitude * DegRad);

        /*
         * This loop sets up the mapping vectors. 
         */
        int k = 0;
        for (int y = 0; y < sphereDiameter; y += 1) {
            // This is positive above the center, because screen Y grows downward while the
            // projection's Y points north.
            double yDifference = radius - y;
            double yDifference2 = yDifference * yDifference;
            for (int x = 0; x < sphereDiameter; x += 1) {
                double xDifference = x - radius;
                double r2 = xDifference * xDifference + yDifference2;
                if (r2 > radius2) {
                    mapLatitude[k] = -1;        // Outside of sphere
                } else {
                    double r = Math.sqrt(r2);
                    double c = r / radius; 
                    // The center pixel takes the limit of the formula below, which avoids dividing
                    // by r = 0: the arcsine of sinTheta0, and 180 degrees past a pole.
                    double theta = Math.asin(sinTheta0) / DegRad;    // Degrees
                    double phi = (cosTheta0 < 0) ? Math.PI : 0;
                    if (r > 0.0) {
                        // In this orthographic inverse, c is the sine of the angular distance from
                        // the center and y1 is its cosine.
                        double y1 = Math.sqrt(1 - c * c);
                        theta = Math.asin(y1 * sinTheta0 + (yDifference * c * cosTheta0) / r) / DegRad;
                        phi = Math.atan2(
                            xDifference * c,
                            r * cosTheta0 * y1 - yDifference * sinTheta0 * c);
                    }
                    // Only the longitude offset from the center is stored; transformImage adds the
                    // current longitude, so a longitude change needs no rebuild.
                    longitudeOffset[k] = (float)(phi / DegRad);
                    // theta 90 maps to row 0 and -90 to imageHeight. For example, with height 360,
                    // theta 45 gives row 90.
                    mapLatitude[k] = (int)(((90 - theta) / 180) * imageHeight);
                    // At theta -90 the row would equal imageHeight, one past the last row.
                    mapLatitude[k] = Math.min(mapLatitude[k], imageHeight - 1);
                }
                k += 1;
            }
        }
    }
    /**
     * Convert pixel to lat/long coordinates (used
     * in the SunSphere mouse-down event handler).
     * 
     * @param x the X pixel coordinate in the sphere image.
     * @param y the Y pixel coordinate.
     * @return An array of doubles [latitude, longitude]
     * @throws IllegalArgumentException if the (x,y) coordinate
     *         is outside of the sphere.
     */
    public double[] mapToWorld(int x, int y) {
        // This uses the same inverse with a center latitude of zero and adds no center longitude,
        // so both results are angles relative to the sphere center.
        double xDifference = x - sphereRadius;
        double yDifference = sphereRadius - y;
        double distance = Math.sqrt(xDifference*xDifference + yDifference*yDifference);
        // A point exactly on the rim is accepted; only points strictly beyond the radius throw.
        if (distance > sphereRadius) {
            throw new IllegalArgumentException("Pixel outside of sphere");
        }
        double result[] = new double[2];
        // The center pixel returns [0, 0] directly, avoiding a division by a zero distance.
        if (distance <= 0) {
            result[0] = 0;
            result[1] = 0;
        } else {
        	double c = distance / sphereRadius;
        	double y1 = Math.sqrt(1 - c*c);
        	result[0] = Math.asin(yDifference * c / distance) / DegRad;
        	result[1] = Math.atan2(
        			xDifference * c,
        			distance * y1) / DegRad;
        }
        return result;
    }

}
