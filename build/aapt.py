#!/usr/bin/env python3
"""Android resource step of the Maven build (generate-sources phase).

Maven puts no AAR on a class path, so this script unpacks the AARs that maven-dependency-plugin copied into
target/aar-files/, puts their classes.jar (and libs/*.jar) into target/classes, mends the few things in their res/ that
Debian's aapt cannot read, runs `aapt package` over the app's res/ and every AAR's res/ (writing R.java for the app,
for com.obsatro.business.commons and for every AAR package, and the resources APK), and writes the test_config.properties
that tells Robolectric where the manifest, the resources APK and the assets are.
"""
import glob, os, re, subprocess, sys, zipfile

BASE = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else '.')
T = os.path.abspath(sys.argv[2] if len(sys.argv) > 2 else os.path.join(BASE, 'target'))
AAR = os.path.join(T, 'aar')
CLASSES = os.path.join(T, 'classes')
R_DIR = os.path.join(T, 'generated-sources', 'r')
APK = os.path.join(T, 'resources.ap_')
MANIFEST = os.path.join(BASE, 'src', 'main', 'AndroidManifest.xml')
RES = os.path.join(BASE, 'src', 'main', 'res')
ASSETS = os.path.join(BASE, 'src', 'main', 'assets')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'com.obsatro.telematics.installer'
EXTRA_PACKAGES = ['com.obsatro.business.commons']
# attributes newer than the framework-res that aapt links against, with their ids in android.R.attr (the framework
# that Robolectric runs has them): aapt gets them removed, and R gets them back in the styleables that held them
NEW_ATTRS = {'lStar': 0x01010647, 'fontVariationSettings': 0x01010570, 'ttcIndex': 0x0101056f,
             'queryAllPackages': 0x01010633, 'allowGameAngleDriver': 0x01010658}


def unpack_classes(aar):
    marker = os.path.join(aar, '.classes-unpacked')
    if os.path.exists(marker):
        return
    for jar in [os.path.join(aar, 'classes.jar')] + glob.glob(os.path.join(aar, 'libs', '*.jar')):
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                for n in z.namelist():
                    if n.endswith('.class') and not n.startswith('META-INF/'):
                        z.extract(n, CLASSES)
    open(marker, 'w').close()


def mend_res(res):
    """Rewrites what Debian's aapt rejects in a library's res/ (see ../shared/GUIDE.md); returns the styleable
    attributes it removed, as lines 'Styleable attr'."""
    removed = []
    for path in glob.glob(os.path.join(res, '**', '*.xml'), recursive=True):
        with open(path, encoding='utf-8') as f:
            text = orig = f.read()
        text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<macro name=[^>]*>.*?</macro>', '', text, flags=re.S)
        if os.path.basename(os.path.dirname(path)).startswith('layout'):
            text = re.sub(r'"@id/', '"@+id/', text)
        text = re.sub(r'<attr format="[^"]*" (name="android:translation[XYZ]")', r'<attr \1', text)
        text = re.sub(r'(<attr name="android:translation[XYZ]")\s+format="[^"]*"', r'\1', text)
        for m in re.finditer(r'<declare-styleable name="([^"]+)">(.*?)</declare-styleable>', text, re.S):
            removed += ['%s %s\n' % (m.group(1), a) for a in NEW_ATTRS if '<attr name="android:%s"' % a in m.group(2)]
        for attr in NEW_ATTRS:
            text = re.sub(r'\n[^\n]*(android:%s|name="android:%s")[^\n]*' % (attr, attr), '', text)
        if text != orig:
            with open(path, 'w', encoding='utf-8') as f:
                f.write(text)
    return removed


def restore_styleable_attr(java, styleable, attr):
    """Puts a removed framework attribute back into a styleable of a generated R.java, keeping the ids sorted."""
    m = re.search(r'(public static final int\[\] %s = \{)([^}]*)(\};)' % styleable, java)
    if not m or '%s_android_%s ' % (styleable, attr) in java:
        return java
    ids = [int(x, 16) for x in re.findall(r'0x[0-9a-fA-F]+', m.group(2))]
    pos = sorted(ids + [NEW_ATTRS[attr]]).index(NEW_ATTRS[attr])
    ids.insert(pos, NEW_ATTRS[attr])
    java = java[:m.start()] + m.group(1) + ' ' + ', '.join('0x%08x' % i for i in ids) + ' ' + m.group(3) + \
        '\n        public static final int %s_android_%s = %d;' % (styleable, attr, pos) + java[m.end():]
    return re.sub(r'(public static final int %s_(?!android_%s )\w+ = )(\d+);' % (styleable, attr),
                  lambda i: '%s%d;' % (i.group(1), int(i.group(2)) + (int(i.group(2)) >= pos)), java)


def aar_package(aar):
    with open(os.path.join(aar, 'AndroidManifest.xml'), encoding='utf-8') as f:
        return re.search(r'package="([^"]+)"', f.read()).group(1)


def newest(paths):
    times = [os.path.getmtime(p) for root in paths if os.path.exists(root)
             for p in ([root] if os.path.isfile(root) else
                       glob.glob(os.path.join(root, '**', '*'), recursive=True))]
    return max(times or [0])


def main():
    for f in glob.glob(os.path.join(T, 'aar-files', '*.aar')):
        d = os.path.join(AAR, os.path.basename(f)[:-4])
        if not os.path.isdir(d):
            with zipfile.ZipFile(f) as z:
                z.extractall(d)
    aars = sorted(d for d in glob.glob(os.path.join(AAR, '*')) if os.path.isdir(d))
    os.makedirs(CLASSES, exist_ok=True)
    res_dirs = []
    removed = []
    packages = list(EXTRA_PACKAGES)
    for aar in aars:
        unpack_classes(aar)
        res = os.path.join(aar, 'res')
        if os.path.isdir(res) and os.listdir(res):
            marker = os.path.join(aar, '.res-mended')
            if not os.path.exists(marker):
                with open(marker, 'w') as f:
                    f.writelines(mend_res(res))
            with open(marker) as f:
                removed += [line.split() for line in f]
            res_dirs.append(res)
        if os.path.exists(os.path.join(aar, 'R.txt')) and os.path.getsize(os.path.join(aar, 'R.txt')) > 0:
            packages.append(aar_package(aar))
    inputs = [MANIFEST, RES, ASSETS, AAR, __file__]
    if os.path.exists(APK) and os.path.getmtime(APK) >= newest(inputs):
        return
    os.makedirs(R_DIR, exist_ok=True)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', MANIFEST, '-I', FRAMEWORK,
           '-J', R_DIR, '-F', APK, '-S', RES]
    for res in res_dirs:
        cmd += ['-S', res]
    if os.path.isdir(ASSETS):
        cmd += ['-A', ASSETS]
    cmd += ['--extra-packages', ':'.join(sorted(set(packages) - {APP_PACKAGE}))]
    subprocess.run(cmd, check=True)
    for r_java in glob.glob(os.path.join(R_DIR, '**', 'R.java'), recursive=True):
        with open(r_java, encoding='utf-8') as f:
            java = orig = f.read()
        for styleable, attr in removed:
            java = restore_styleable_attr(java, styleable, attr)
        if java != orig:
            with open(r_java, 'w', encoding='utf-8') as f:
                f.write(java)
    config = os.path.join(CLASSES, 'com', 'android', 'tools', 'test_config.properties')
    os.makedirs(os.path.dirname(config), exist_ok=True)
    with open(config, 'w') as f:
        f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_merged_assets=%s\n'
                'android_custom_package=%s\n' % (MANIFEST, APK, ASSETS, APP_PACKAGE))


if __name__ == '__main__':
    main()
