package com.norletor.pretouch.gl.shader;

import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class ShaderRenderer {
    /**
     * Byte size of one GL_FLOAT, used to turn the per-vertex component count into a stride.
     */
    private static final int BYTES_PER_FLOAT = 4;

    private final String vertexShaderCode;
    private final String fragmentShaderCode;
    /**
     * The program createProgram built, 0 until its first call.
     */
    private int program;

    /**
     * The vertex shader passes positions through unchanged, so callers must supply clip-space
     * coordinates; only points within -1..1 are visible.
     */
    public ShaderRenderer() {
        // Initialize the shaders
        vertexShaderCode = "attribute vec4 vPosition;"
                + "void main() {"
                + "  gl_Position = vPosition;"
                + "}";
        fragmentShaderCode = "precision mediump float;"
                + "uniform vec4 vColor;"
                + "void main() {"
                + "  gl_FragColor = vColor;"
                + "}";
    }

    /**
     * numberOfCoordinates is the component count per vertex (1 to 4) and also fixes the stride, so
     * vertices must be tightly packed floats; for example, 3 gives a 12-byte stride. color must
     * hold at least four floats, since glUniform4fv reads four from index 0.
     */
    public void draw(int numberOfCoordinates, FloatBuffer vertexBuffer, float[] color) {
        int programHandle = createProgram();

        // get handle to vertex shader's vPosition member
        int positionHandle = GLES20.glGetAttribLocation(programHandle, "vPosition");

        // Enable a handle to the triangle vertices
        GLES20.glEnableVertexAttribArray(positionHandle);

        // Prepare the triangle coordinate data
        GLES20.glVertexAttribPointer(
                positionHandle,
                numberOfCoordinates,
                GLES20.GL_FLOAT,
                false,
                numberOfCoordinates * BYTES_PER_FLOAT,
                vertexBuffer
        );

        // get handle to fragment shader's vColor member
        int colorHandle = GLES20.glGetUniformLocation(programHandle, "vColor");

        // Set color for drawing the triangle
        GLES20.glUniform4fv(colorHandle, 1, color, 0);

        // Draw the triangles: every vertex from the buffer's position to its limit
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vertexBuffer.remaining() / numberOfCoordinates);

        // Disable vertex array
        GLES20.glDisableVertexAttribArray(positionHandle);
    }

    public void drawIndexed(int numberOfCoordinates, FloatBuffer vertexBuffer, float[] color, short[] indices, ShortBuffer indexBuffer) {
        // create empty OpenGL ES Program
        int programHandle = createProgram();

        // get handle to vertex shader's vPosition member
        int positionHandle = GLES20.glGetAttribLocation(programHandle, "vPosition");

        // Enable a handle to the triangle vertices
        GLES20.glEnableVertexAttribArray(positionHandle);

        // Prepare the triangle coordinate data
        GLES20.glVertexAttribPointer(
                positionHandle,
                numberOfCoordinates,
                GLES20.GL_FLOAT,
                false,
                numberOfCoordinates * BYTES_PER_FLOAT,
                vertexBuffer
        );

        // get handle to fragment shader's vColor member
        int colorHandle = GLES20.glGetUniformLocation(programHandle, "vColor");

        // Set color for drawing the triangle
        GLES20.glUniform4fv(colorHandle, 1, color, 0);

        // Draw the shape using the order of the index buffer
        int drawOrderCount = indices.length;
        // The count comes from indices.length, but the data is read from indexBuffer, so
        // indexBuffer must hold at least that many shorts from its current position. Values are
        // read as unsigned 16-bit.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, drawOrderCount, GLES20.GL_UNSIGNED_SHORT, indexBuffer);

        // Disable vertex array
        GLES20.glDisableVertexAttribArray(positionHandle);
    }

    public int loadFragmentShader() {
        return this.compileShader(GLES20.GL_FRAGMENT_SHADER, this.fragmentShaderCode);
    }

    /**
     * The first call compiles and links the program; each call leaves it current. draw and
     * drawIndexed rely on that before they set the attribute and uniform.
     */
    public int createProgram() {
        if (program != 0) {
            GLES20.glUseProgram(program);
            return program;
        }
        // Load vertex shader
        int vertexShader = this.loadVertexShader();

        // Load fragment shader
        int fragmentShader = this.loadFragmentShader();

        // Create an empty OpenGL ES Program to which you can attach shaders, and then link that program to the OpenGL ES rendering "context"
        int programHandle = GLES20.glCreateProgram();

        // Attach shaders to OpenGL program object
        GLES20.glAttachShader(programHandle, vertexShader);
        GLES20.glAttachShader(programHandle, fragmentShader);

        // Finally, link (attach) the shaders to the OpenGL program
        GLES20.glLinkProgram(programHandle);

        // Set OpenGL ES Program object as current program
        GLES20.glUseProgram(programHandle);

        program = programHandle;
        return programHandle;
    }

    public int loadVertexShader() {
        return this.compileShader(GLES20.GL_VERTEX_SHADER, this.vertexShaderCode);
    }

    /**
     * The handle is returned whether or not compilation succeeded.
     */
    public int compileShader(int type, String shaderCode) {
        // Create an empty OpenGL ES shader object to which to attach shader source code and compile it
        int shaderHandle = GLES20.glCreateShader(type);
        // Attach code to shader and compile code
        GLES20.glShaderSource(shaderHandle, shaderCode);
        GLES20.glCompileShader(shaderHandle);
        return shaderHandle;
    }
}
