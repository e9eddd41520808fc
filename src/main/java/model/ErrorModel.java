/*
 * Holds one problem found in an image: its full path, the message text, the bare file name and the
 * OrderImageModel it came from, each readable and replaceable through getters and setters.
 * CurruptedJPEGValidator.validateImages creates one for each matching stderr line.
 */
package model;

public class ErrorModel {

    String imagepath;
    String error;
    String imageName;
    OrderImageModel image;

    public ErrorModel(String imagePath, String error,String imageName,OrderImageModel image) {
        this.imagepath = imagePath;
        this.error = error;  
        this.imageName = imageName; 
        this.image = image; 
    }

    public OrderImageModel getImage() {
        return image;
    }

    public void setImage(OrderImageModel image) {
        this.image = image;
    }

    
    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }    

    public String getImagepath() {
            return imagepath;
        }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    

}
